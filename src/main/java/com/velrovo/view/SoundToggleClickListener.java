/*
 * Click handler for the settings dialog's sound button. It plays click sound 0, flips the sound
 * flag, shows 开 or 关 for the new state and saves the config. Unlike the music handler, it neither
 * starts nor pauses any music.
 */
package com.velrovo.view;

import android.view.View;
import android.widget.Button;

import com.velrovo.game.GameSaver;

final class SoundToggleClickListener
  implements View.OnClickListener
{
  final SettingsView owner;
  private final Button button;
  
  SoundToggleClickListener(SettingsView paramSettingsView, Button paramButton)
  {
    this.owner = paramSettingsView;
    this.button = paramButton;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    this.owner.activity.getSoundManager().play(0);
    this.owner.activity.setSoundEnabled(!this.owner.activity.isSoundEnabled());
    if (this.owner.activity.isSoundEnabled()) {
      this.button.setText("开");
    } else {
      this.button.setText("关");
    }
    GameSaver.saveConfig(this.owner.activity);
  }
}
