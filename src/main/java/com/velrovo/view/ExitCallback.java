/*
 * Handles the billing library's exit prompt. Cancel does nothing. Confirm stops the settings view,
 * recycles the common bitmaps, stops all three music channels and ends the process with status 0.
 */
package com.velrovo.view;

import cn.cmgame.billing.api.GameInterface;

import com.velrovo.game.GameBitmaps;

final class ExitCallback
  implements GameInterface.GameExitCallback
{
  final SettingsView owner;
  
  ExitCallback(SettingsView paramSettingsView)
  {
    this.owner = paramSettingsView;
  }
  
  public final void onCancelExit() {}
  
  public final void onConfirmExit()
  {
    this.owner.stop();
    GameBitmaps.recycleCommon();
    this.owner.activity.stopBgMusic();
    this.owner.activity.stopBattleMusic();
    this.owner.activity.stopMusic();
    System.gc();
    System.exit(0);
  }
}
