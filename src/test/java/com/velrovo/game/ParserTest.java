/*
 * Checks that the shipped XML assets, and small documents written inline, parse into the
 * tower-level, enemy-type and dialogue entries the game reads. asset opens a file under
 * src/main/assets relative to the working directory, so the tests must run from the module root.
 * xml turns a literal string into a UTF-8 stream that the same parsers read.
 */
package com.velrovo.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.Test;

/** The shipped asset XML parses into the entries the game looks up. */
public class ParserTest {
    static InputStream asset(String name) throws Exception {
        return new FileInputStream("src/main/assets/" + name);
    }

    @Test
    public void towerFilesGiveLevelsZeroToThreeWithTheirValues() throws Exception {
        // Each of the four tower files must give exactly four levels, whose level number matches
        // their position, with a positive build price, a minimum attack not above the maximum, and
        // an introduction.
        for (String file : new String[] {"arrowTowerData.xml", "soldierTowerData.xml", "magicTowerData.xml", "gunTowerData.xml"}) {
            List levels = LevelParser.parse(asset(file));
            assertEquals(file, 4, levels.size());
            for (int i = 0; i < 4; i++) {
                TowerLevel level = (TowerLevel) levels.get(i);
                assertEquals(i, level.getLevel());
                assertTrue(level.getBuildPrice() > 0 && level.getMinAttack() <= level.getMaxAttack() && level.getIntroduction() != null);
            }
        }
        // Level 0 of the arrow tower pins concrete values: price 70, range 140, and it can attack
        // flying enemies.
        TowerLevel arrow = (TowerLevel) LevelParser.parse(asset("arrowTowerData.xml")).get(0);
        assertEquals(70, arrow.getBuildPrice());
        assertEquals(140, arrow.getAttackRange());
        assertTrue(arrow.isAttackFly());
    }

    @Test
    public void enemyFilesGiveEveryTypeAndMarkTheRangedOnes() throws Exception {
        // Enemy types must come back in id order 0..34, and only types 11, 24, 29 and 33 are
        // ranged; the "type i" message names the failing entry.
        List monsters = EnemyTypeParser.parse(asset("monterData.xml"));
        assertEquals(35, monsters.size());
        for (int i = 0; i < 35; i++) {
            EnemyType type = (EnemyType) monsters.get(i);
            assertEquals(i, type.getTypeId());
            assertEquals("type " + i, i == 11 || i == 24 || i == 29 || i == 33, type.isRemoteAttack());
            assertTrue(type.getLifeValue() > 0 && type.getPixelsPerMove() > 0);
        }
        assertEquals(9, EnemyTypeParser.parse(asset("soldierData.xml")).size());
        assertEquals(1, DialogueParser.parse(asset("DialogueData.xml")).size());
    }

    static InputStream xml(String text) {
        return new java.io.ByteArrayInputStream(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Text that reaches the handler in pieces (split at an entity reference) is read whole. */
    @Test
    public void textSplitAtAnEntityIsReadWhole() throws Exception {
        // 7&#48; must come out as 70, so the parser has to join the text around the reference; a
        // parser that kept only the last piece would read 0.
        TowerLevel level = (TowerLevel) LevelParser.parse(xml("<towers><level id=\"0\"><name>Bow &amp; Arrow</name>"
                + "<introduction>Quick</introduction><buildPriceValue>7&#48;</buildPriceValue></level></towers>")).get(0);
        assertEquals("Bow & Arrow", level.getName());
        assertEquals(70, level.getBuildPrice());
        EnemyType type = (EnemyType) EnemyTypeParser.parse(xml("<types><type id=\"0\"><name>Imp &amp; Co</name>"
                + "<lifeValue>6&#48;</lifeValue></type></types>")).get(0);
        assertEquals("Imp & Co", type.getName());
        assertEquals(60, type.getLifeValue());
        Segment segment = (Segment) DialogueParser.parse(xml("<d><Segment id=\"0\"><Dialogue number=\"0\" speaker=\"hero\">"
                + "Hold &amp; fight!</Dialogue></Segment></d>")).get(0);
        // The dialogue's text is read by reflection on its declared field, then compared with the
        // entity expanded.
        java.lang.reflect.Field text = Dialogue.class.getDeclaredField("text");
        text.setAccessible(true);
        assertEquals("Hold & fight!", text.get(segment.getDialogues().get(0)));
    }
}
