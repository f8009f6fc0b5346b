/*
 * Title and settings screen drawn on a GameView. The constructor places four menu buttons and two
 * audio toggles in 800-wide design coordinates. drawOverlay slides the title in once alpha is
 * full, then shows the buttons with a pulsing continue button and a version line. onTouchEvent
 * converts touches to design units and acts on release over a pressed button, then forwards every
 * event to each button's handleTouch. Audio flags are saved through GameSaver after each toggle.
 */
package com.velrovo.view;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.cmgame.billing.api.GameInterface;

import com.velrovo.activity.tribetdactivity1.R;
import com.velrovo.activity.tribetdactivity1.TribeTDActivity;
import com.velrovo.control.geometry.ScaledPoint;
import com.velrovo.control.render.SpriteStyle;
import com.velrovo.control.system.GameView;
import com.velrovo.control.system.WS_Activity;
import com.velrovo.game.GameBitmaps;
import com.velrovo.game.GameSaver;
import com.velrovo.game.TransparentDialog;
import com.velrovo.game.UpgradeButton;

public final class SettingsView
  extends GameView
{
  TribeTDActivity activity;
  /**
   * Menu buttons by index: 0 opens the settings dialog, 1 continues, 2 shows help, 3 opens more
   * games.
   */
  UpgradeButton[] buttons = new UpgradeButton[4];
  /**
   * Flips the sound flag (isSoundEnabled) and shows one of the soundOnOffGame bitmaps.
   */
  UpgradeButton musicToggle;
  /**
   * Title y offset. It starts at -80 and rises by 10 per frame, so the title reaches 0 after 8
   * frames.
   */
  int offsetY = -80;
  /**
   * Scratch point reused for every position set in the constructor and in drawOverlay.
   */
  ScaledPoint touchPoint = new ScaledPoint();
  /**
   * Current pulse scale of the continue button. Starting at 0 with scaleDir 0, the first frame
   * drops below 0.7, clamps to 0.7 and turns the direction upward.
   */
  private float scale = 0.0F;
  /**
   * Pulse direction: 0 shrinks and 1 grows.
   */
  private int scaleDir = 0;
  /**
   * Flips the music flag (isMusicEnabled), shows one of the soundOnOffBg bitmaps and plays or
   * pauses background music.
   */
  UpgradeButton soundToggle;
  
  public SettingsView(TribeTDActivity paramTribeTDActivity)
  {
    super(paramTribeTDActivity);
    this.activity = paramTribeTDActivity;
    setFrameDelay(0);
    
    this.buttons[0] = new UpgradeButton(paramTribeTDActivity);
    this.buttons[0].setBitmap(GameBitmaps.newButton, SpriteStyle.COLOR_STYLE);
    // Positions are in an 800 by 480 style design space that drawing and touch share.
    this.touchPoint.setPosition(60.0F, 350.0F);
    this.buttons[0].setPosition(this.touchPoint);
    
    this.buttons[1] = new UpgradeButton(paramTribeTDActivity);
    this.buttons[1].setBitmap(GameBitmaps.continueButton, SpriteStyle.COLOR_STYLE);
    // The button is centred horizontally; a 200-wide bitmap sits at x = (800 - 200) / 2 = 300.
    this.touchPoint.setPosition((800.0F - GameBitmaps.getWidth(GameBitmaps.continueButton)) / 2.0F, 320.0F);
    this.buttons[1].setPosition(this.touchPoint);
    
    this.buttons[2] = new UpgradeButton(paramTribeTDActivity);
    this.buttons[2].setBitmap(GameBitmaps.helpButton, SpriteStyle.COLOR_STYLE);
    // The button is right-aligned with a 60-unit margin.
    this.touchPoint.setPosition(800.0F - GameBitmaps.getWidth(GameBitmaps.helpButton) - 60.0F, 350.0F);
    this.buttons[2].setPosition(this.touchPoint);
    
    this.buttons[3] = new UpgradeButton(paramTribeTDActivity);
    this.buttons[3].setBitmap(GameBitmaps.moreGameButton, SpriteStyle.COLOR_STYLE);
    this.touchPoint.setPosition(800.0F - GameBitmaps.getWidth(GameBitmaps.moreGameButton) - 60.0F, 250.0F);
    this.buttons[3].setPosition(this.touchPoint);
    
    this.soundToggle = new UpgradeButton(paramTribeTDActivity);
    // Index 0 is the on image and 1 the off image, chosen from the current music flag.
    this.soundToggle.setBitmap(GameBitmaps.soundOnOffBg[paramTribeTDActivity.isMusicEnabled() ? 0 : 1], SpriteStyle.COLOR_STYLE);
    // Bitmap widths are in pixels, so dividing by overlayScale turns them into logical units for
    // right alignment at designWidth.
    this.touchPoint.setPosition(TribeTDActivity.designWidth - this.soundToggle.getBitmap().getWidth() / WS_Activity.overlayScale, 10.0F);
    this.soundToggle.setPosition(this.touchPoint);
    
    this.musicToggle = new UpgradeButton(paramTribeTDActivity);
    this.musicToggle.setBitmap(GameBitmaps.soundOnOffGame[paramTribeTDActivity.isSoundEnabled() ? 0 : 1], SpriteStyle.COLOR_STYLE);
    // This toggle sits left of soundToggle, offset by soundToggle's own width plus a 30-unit gap.
    this.touchPoint.setPosition(this.soundToggle.getX() - this.soundToggle.getBitmap().getWidth() / WS_Activity.overlayScale - 30.0F, 10.0F);
    this.musicToggle.setPosition(this.touchPoint);
  }
  
  @Override
  protected final void drawOverlay(Canvas paramCanvas)
  {
    // Reset first, because the scratch point may still hold a position from the last frame.
    this.touchPoint.setPosition(0.0F, 0.0F);
    // The title appears only after the base view's fade-in has brought alpha to 255.
    if (this.alpha >= 255)
    {
      // Slide the title in from above
      if (this.offsetY < 0) {
        this.offsetY += 10;
      }
      paramCanvas.save();
      this.touchPoint.setPosition((800.0F - GameBitmaps.getWidth(GameBitmaps.title)) / 2.0F, this.offsetY);
      // The title is drawn at 70% size around its own centre; save and restore keep the scale off
      // later drawing.
      paramCanvas.scale(0.7F, 0.7F, this.touchPoint.getX() + GameBitmaps.title.getWidth() / 2, this.touchPoint.getY() + GameBitmaps.title.getHeight() / 2);
      paramCanvas.drawBitmap(GameBitmaps.title, this.touchPoint.getX(), this.touchPoint.getY(), this.paint);
      paramCanvas.restore();
    }
    // Buttons appear only after the title has finished sliding in.
    if (this.offsetY >= 0)
    {
      this.buttons[0].draw(paramCanvas, this.paint);
      paramCanvas.save();
      // Pulse the continue button between 0.7 and 0.8 scale
      if (this.scaleDir == 0)
      {
        // The scale changes by 0.005 per frame, so one sweep between 0.7 and 0.8 takes 20 frames.
        this.scale = ((float)(this.scale - 0.005D));
        if (this.scale < 0.7F)
        {
          this.scale = 0.7F;
          this.scaleDir = 1;
        }
      }
      else
      {
        this.scale = ((float)(this.scale + 0.005D));
        if (this.scale > 0.8F)
        {
          this.scale = 0.8F;
          this.scaleDir = 0;
        }
      }
      // The scale pivots on the continue button's centre so it pulses in place.
      paramCanvas.scale(this.scale, this.scale, this.buttons[1].getX() + this.buttons[1].getBitmap().getWidth() / 2, this.buttons[1].getY() + this.buttons[1].getBitmap().getHeight() / 2);
      this.buttons[1].draw(paramCanvas, this.paint);
      paramCanvas.restore();
      this.buttons[2].draw(paramCanvas, this.paint);
      this.buttons[3].draw(paramCanvas, this.paint);
      this.soundToggle.draw(paramCanvas, this.paint);
      this.musicToggle.draw(paramCanvas, this.paint);
    }
    this.paint.setAntiAlias(true);
    this.paint.setColor(8306926);
    this.paint.setTextAlign(Paint.Align.LEFT);
    this.paint.setTextSize(20.0F);
    // This follows setColor because setColor replaces the paint's alpha along with the colour.
    this.paint.setAlpha(this.alpha);
    PackageInfo packageInfo = null;
    try
    {
      // The package info is looked up again on every frame to get the version name.
      packageInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    // The version line sits near the bottom-left corner of the design space.
    this.touchPoint.setPosition(30.0F, 475.0F);
    paramCanvas.drawText(getResources().getString(R.string.now_version, packageInfo.versionName), this.touchPoint.getX(), this.touchPoint.getY(), this.paint);
    // The paint is shared with the button drawing, so its text settings are cleared for the next
    // frame.
    this.paint.reset();
  }
  
  @Override
  protected final void drawScaled(Canvas paramCanvas)
  {
    // The background is drawn at the origin under the scaled transform.
    paramCanvas.drawBitmap(GameBitmaps.background, 0.0F, 0.0F, this.paint);
  }
  
  @Override
  public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    // Back opens the billing library's exit prompt; ExitCallback ends the process if the player
    // confirms. The key event still goes to super.
    if (paramInt == KeyEvent.KEYCODE_BACK) {
      GameInterface.exit(this.activity, new ExitCallback(this));
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
  
  @Override
  public final boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    // Dividing by overlayScale maps screen pixels into design units to match button bounds; with
    // scale 1.5, x 600 becomes 400.
    int touchX = (int)(paramMotionEvent.getX() / WS_Activity.overlayScale);
    int touchY = (int)(paramMotionEvent.getY() / WS_Activity.overlayScale);
    // Buttons act only on release.
    if (paramMotionEvent.getAction() == MotionEvent.ACTION_UP)
    {
      for (int m = 0; m < this.buttons.length; m++) {
        // An action needs both a release inside the bounds and the pressed state left by earlier
        // events, so dragging onto a button and releasing does nothing.
        if ((this.buttons[m].getBounds().contains(touchX, touchY)) && (this.buttons[m].isPressed())) {
          switch (m)
          {
            case 0: 
            {
              View dialogView = LayoutInflater.from(this.activity).inflate(R.layout.shezhialert, null);
              final AlertDialog dialog = new AlertDialog.Builder(this.activity).setView(dialogView).create();
              Button musicButton = (Button)dialogView.findViewById(R.id.bgyinyuebt);
              // Opening the dialog also plays or pauses music so the audio matches the label
              // shown.
              if (this.activity.isMusicEnabled())
              {
                this.activity.playBgMusic();
                musicButton.setText("开");
              }
              else
              {
                this.activity.pauseBgMusic();
                musicButton.setText("关");
              }
              // Each dialog button gets a listener holding that button, so it can relabel itself
              // when tapped.
              musicButton.setOnClickListener(new MusicToggleClickListener(this, musicButton));
              Button soundButton = (Button)dialogView.findViewById(R.id.bgyinxiaobt);
              if (this.activity.isSoundEnabled()) {
                soundButton.setText("开");
              } else {
                soundButton.setText("关");
              }
              soundButton.setOnClickListener(new SoundToggleClickListener(this, soundButton));
              ((Button)dialogView.findViewById(R.id.qingkongdanganbt)).setOnClickListener(new ClearArchiveClickListener(this));
              ((Button)dialogView.findViewById(R.id.fanhuibt)).setOnClickListener(new DialogDismissWithActionListener(this, dialog));
              dialog.show();
              break;
            }
            case 1: 
            {
              // stop() also pauses background music before the activity handler is sent message 3.
              stop();
              this.activity.handler.sendEmptyMessage(3);
              break;
            }
            case 2: 
            {
              PackageInfo packageInfo;
              try
              {
                packageInfo = this.activity.getPackageManager().getPackageInfo(this.activity.getPackageName(), 0);
              }
              catch (PackageManager.NameNotFoundException e)
              {
                e.printStackTrace();
                packageInfo = null;
              }
              // The help text embeds the app's version name.
              String str = getResources().getString(R.string.help_message, packageInfo.versionName);
              TransparentDialog helpDialog = new TransparentDialog(this.activity);
              helpDialog.setIcon(R.drawable.ic_launcher);
              helpDialog.setTitle(R.string.help_title);
              helpDialog.setMessage(str);
              helpDialog.show();
              break;
            }
            case 3: 
              // Delegates to the billing library's more-games page.
              GameInterface.viewMoreGames(this.activity);
              break;
            default: 
              break;
          }
        }
      }
      // Because of the else-if, at most one toggle acts per release, soundToggle first.
      if ((this.soundToggle.isPressed()) && (this.soundToggle.getBounds().contains(touchX, touchY)))
      {
        // The flag is saved before music is played or paused, so the saved config holds the new
        // state.
        this.activity.setMusicEnabled(!this.activity.isMusicEnabled());
        this.soundToggle.setBitmap(GameBitmaps.soundOnOffBg[this.activity.isMusicEnabled() ? 0 : 1], SpriteStyle.COLOR_STYLE);
        GameSaver.saveConfig(this.activity);
        if (this.activity.isMusicEnabled()) {
          this.activity.playBgMusic();
        } else {
          this.activity.pauseBgMusic();
        }
      }
      else if ((this.musicToggle.isPressed()) && (this.musicToggle.getBounds().contains(touchX, touchY)))
      {
        // Only the sound flag changes here; no music is started or paused.
        this.activity.setSoundEnabled(!this.activity.isSoundEnabled());
        this.musicToggle.setBitmap(GameBitmaps.soundOnOffGame[this.activity.isSoundEnabled() ? 0 : 1], SpriteStyle.COLOR_STYLE);
        GameSaver.saveConfig(this.activity);
      }
    }
    // handleTouch runs after the release checks, so those checks read the pressed state as it
    // stood before this event.
    for (UpgradeButton button : this.buttons) {
      button.handleTouch(paramMotionEvent, touchX, touchY);
    }
    this.soundToggle.handleTouch(paramMotionEvent, touchX, touchY);
    this.musicToggle.handleTouch(paramMotionEvent, touchX, touchY);
    // Every event is consumed, so this view keeps receiving the move and up events of each
    // gesture.
    return true;
  }
  
  @Override
  public final void pause()
  {
    super.pause();
  }
  
  @Override
  public final void resume()
  {
    super.resume();
    // Resuming restarts background music; stop() pauses it.
    this.activity.playBgMusic();
  }
  
  @Override
  public final void stop()
  {
    super.stop();
    // ExitCallback and the continue button both reach this, so leaving the screen always pauses
    // background music.
    this.activity.pauseBgMusic();
  }
}
