/*
 * Draws a small preview of the current stage. It scales the stage map bitmap to a fixed on-screen
 * width and redraws every frame until the host's start flag is set, then frees the stage bitmaps.
 */
package com.velrovo.view;

import android.graphics.Canvas;
import android.view.View;

import com.velrovo.control.system.WS_Activity;
import com.velrovo.game.GameBitmaps;
import com.velrovo.game.GameTables;

final class GameMapView
  extends View
{
  final StageView host;
  
  public GameMapView(StageView paramStageView)
  {
    super(paramStageView.activity);
    this.host = paramStageView;
  }
  
  @Override
  public final void draw(Canvas paramCanvas)
  {
    super.draw(paramCanvas);
    // Each tile is 80 units wide and tileMaps[stage][0].length is the column count, so the map is
    // scaled to 350 * overlayScale pixels wide. For example, 10 columns and overlayScale 1 give
    // 350 / 800 = 0.4375.
    float f = 350.0F * WS_Activity.overlayScale / (80 * GameTables.tileMaps[this.host.stage][0].length);
    paramCanvas.scale(f, f);
    // The bitmap is skipped once recycled, because drawing a recycled bitmap throws.
    if (!GameBitmaps.stageMap.isRecycled()) {
      paramCanvas.drawBitmap(GameBitmaps.stageMap, 0.0F, 0.0F, null);
    }
    for (int i = 0; i < GameTables.tileMaps[this.host.stage].length; i++) {
      for (int k = 0; k < GameTables.tileMaps[this.host.stage][0].length; k++) {
        int[][][] shapes = GameTables.tileMaps;
        int stage = this.host.stage;
      }
    }
    // Keep redrawing until the stage starts, then free the map bitmaps
    if (!this.host.startPending) {
      invalidate();
    } else {
      GameBitmaps.recycleStage();
    }
  }
}
