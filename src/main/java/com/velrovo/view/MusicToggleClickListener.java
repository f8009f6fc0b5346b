/*
 * Click handler for the settings dialog's music button. It plays click sound 0 and flips the music
 * flag. It then plays or pauses background music and shows 开 or 关 to match the new state.
 */
package com.velrovo.view;

import android.view.View;
import android.widget.Button;

import com.velrovo.game.GameSaver;

final class MusicToggleClickListener
  implements View.OnClickListener
{
  final SettingsView owner;
  private final Button button;
  
  MusicToggleClickListener(SettingsView paramSettingsView, Button paramButton)
  {
    this.owner = paramSettingsView;
    this.button = paramButton;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.owner.activity.getSoundManager().play(0);
    this.owner.activity.setMusicEnabled(!this.owner.activity.isMusicEnabled());
    if (this.owner.activity.isMusicEnabled())
    {
      this.owner.activity.playBgMusic();
      this.button.setText("开");
    }
    else
    {
      this.owner.activity.pauseBgMusic();
      this.button.setText("关");
    }
    // The config is saved after every toggle so the new flag persists.
    GameSaver.saveConfig(this.owner.activity);
  }
}
