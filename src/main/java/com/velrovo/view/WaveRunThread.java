package com.velrovo.view;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import com.velrovo.creature.Monster;
import com.velrovo.creature.Turret;
import com.velrovo.game.CountdownSprite;
import com.velrovo.game.GameTables;

/**
 * Spawns each wave's enemies on a 100 ms tick. Clearing running ends the thread. Clearing active
 * idles it, and it then polls every 1.5 s.
 */
public final class WaveRunThread
  extends Thread
{
  public volatile boolean active;
  BattleMapView game;
  int interval = 100;
  private long elapsed = 0L;
  List queuedRoutes = new ArrayList();
  public volatile boolean running = false;
  private int remaining = 0;
  private int[][][] waveData;
  
  public WaveRunThread(BattleMapView game)
  {
    super.setName("==WaveRunThread");
    this.game = game;
    this.running = true;
    this.active = true;
    // Copies waves for this mode and level into a [waves][50][5] array, so decrementing
    // counts leaves the shared table untouched. Each wave must hold at most 50 entries of at most
    // 5 values.
    this.waveData = ((int[][][])Array.newInstance(Integer.TYPE, new int[] { GameTables.waves[game.getModeIndex()][game.getLevelIndex()].length, 50, 5 }));
    int k = 0;
    while (k < GameTables.waves[game.getModeIndex()][game.getLevelIndex()].length)
    {
      int m = 0;
      while (m < GameTables.waves[game.getModeIndex()][game.getLevelIndex()][k].length)
      {
        int i = 0;
        while (i < GameTables.waves[game.getModeIndex()][game.getLevelIndex()][k][m].length)
        {
          this.waveData[k][m][i] = GameTables.waves[game.getModeIndex()][game.getLevelIndex()][k][m][i];
          i += 1;
        }
        m += 1;
      }
      k += 1;
    }
    // Count the enemies of the current wave
    for (k = 0; k < this.waveData[game.getWaveIndex()].length; k++) {
      this.remaining += this.waveData[game.getWaveIndex()][k][1];
    }
  }
  
  @Override
  public final void run()
  {
    while (this.running)
    {
      while (this.active)
      {
        // Win check: spawning is done, the last wave has been reached, no enemies are alive, lives
        // are above zero and state is 1. The state then moves to 5.
        if ((this.remaining == 0) && (this.game.getWaveIndex() >= this.game.getWaveTotal()) && (this.game.getEnemies().size() == 0) && (BattleMapView.getLives() > 0) && (this.game.getState() == 1))
        {
          this.game.changeState(5);
          this.game.setSpawning(false);
        }
        // Spawning runs only while isSpawning() is true. The wave is read at getWaveIndex() - 1.
        if ((this.game.isSpawning()) && (this.game.getWaveIndex() <= this.waveData.length))
        {
          for (int k = 0; k < this.waveData[(this.game.getWaveIndex() - 1)].length; k++)
          {
            // Entry layout: [0] enemy id, [1] count left, [2] route, [3] start delay, [4] spawn interval
            if ((this.elapsed >= this.waveData[(this.game.getWaveIndex() - 1)][k][3] * 100) && (this.waveData[(this.game.getWaveIndex() - 1)][k][1] > 0) && ((this.elapsed - this.waveData[(this.game.getWaveIndex() - 1)][k][3] * 100) % (this.waveData[(this.game.getWaveIndex() - 1)][k][4] * 100) == 0L))
            {
              // Ids flagged as turrets become Turret, and all others become Monster. Both follow
              // route [2] of the current level.
              if (this.game.activity.findMonster(this.waveData[(this.game.getWaveIndex() - 1)][k][0]).isRemoteAttack())
              {
                int m = this.waveData[(this.game.getWaveIndex() - 1)][k][2];
                this.game.getEnemies().add(new Turret(this.game, this.waveData[(this.game.getWaveIndex() - 1)][k][0], GameTables.pathRoutes[this.game.getLevelIndex()][m]));
              }
              else
              {
                int m = this.waveData[(this.game.getWaveIndex() - 1)][k][2];
                this.game.getEnemies().add(new Monster(this.game, this.waveData[(this.game.getWaveIndex() - 1)][k][0], GameTables.pathRoutes[this.game.getLevelIndex()][m]));
              }
              this.waveData[(this.game.getWaveIndex() - 1)][k][1] -= 1;
              this.remaining -= 1;
            }
          }
          this.elapsed += this.interval;
          // Once the wave has finished spawning, the flag is cleared and the next wave's total is
          // added to remaining.
          if (this.remaining == 0)
          {
            this.game.setSpawning(false);
            if (this.game.getWaveIndex() < this.game.getWaveTotal())
            {
              this.elapsed = 0L;
              for (int k = 0; k < this.waveData[this.game.getWaveIndex()].length; k++)
              {
                if (this.waveData[this.game.getWaveIndex()][k][1] != 0)
                {
                  this.remaining += this.waveData[this.game.getWaveIndex()][k][1];
                  int m = this.waveData[this.game.getWaveIndex()][k][2];
                  // One countdown marker per route start of the next wave
                  if (this.queuedRoutes.indexOf(Integer.valueOf(m)) == -1)
                  {
                    this.queuedRoutes.add(Integer.valueOf(m));
                    CountdownSprite marker = new CountdownSprite(this.game);
                    int[][] route = GameTables.pathRoutes[this.game.getLevelIndex()][m];
                    // Converts tile coordinates to map units at 80 per tile plus a 15 offset. For
                    // example, tile (2,3) becomes (175, 255).
                    marker.setX(route[0][0] * 80 + 15);
                    marker.setY(route[0][1] * 80 + 15);
                    this.game.getIndicators().add(marker);
                  }
                }
              }
              // queuedRoutes only removes duplicates within one wave, so it is emptied for the next
              // wave.
              this.queuedRoutes.clear();
            }
          }
        }
        try
        {
          Thread.sleep(this.interval);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      try
      {
        // Idle wait while active is false.
        Thread.sleep(1500L);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
