/*
 * Parses an XML tower definition stream into a list of TowerLevel objects with SAX. Each level
 * element becomes a TowerLevel, each skill inside it a Skill added to that level's skills, and
 * each skillLevel inside a skill a SkillLevel added to that skill. startElement creates the object
 * and records the tag, characters passes the tag's text to the matching setter, and endElement
 * attaches finished objects to their parent. The handler's fields carry this state between
 * callbacks, so one instance serves one parse.
 */
package com.velrovo.game;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class LevelParser extends DefaultHandler {

	private List levels = null;

	private TowerLevel currentLevel = null;

	private String currentTag = null;

	// The text of the current tag so far: chunks split at an entity or a buffer's end are joined.
	private String text = "";
	
	//当前加载的武功
	private Skill currentSkill = null;
	
	//当前加载的武功等级
	private SkillLevel currentSkillLevel = null;

	public static List parse(InputStream is) 
		throws IOException, ParserConfigurationException, SAXException {
		// Namespace awareness makes the parser fill localName, which every callback below matches
		// on.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		//禁止解析外部实体
		factory.setNamespaceAware(true);
		// External general and parameter entities are not resolved.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser parser = factory.newSAXParser();
		LevelParser levelParser = new LevelParser();
		parser.parse(is, levelParser);
		return levelParser.levels;
	}

	@Override
	public final void characters(char[] ch, int start, int length) {
		// currentTag is cleared at every end tag, so whitespace between a container's children
		// never reaches a setter.
		if(currentTag != null){
			// Chunks are joined and the setter runs again on the whole text each time: "120" split
			// as "1" and "20" sets 1, then 120, so the last call holds the full value.
			text += new String(ch, start, length);
			String data = text;
			if("name".equals(currentTag)){
				currentLevel.setName(data);
			} else if("buildPriceValue".equals(currentTag)){
				currentLevel.setBuildPrice(Integer.parseInt(data));
			} else if("minAttackValue".equals(currentTag)){
				currentLevel.setMinAttack(Integer.parseInt(data));
			} else if("maxAttackValue".equals(currentTag)){
				currentLevel.setMaxAttack(Integer.parseInt(data));
			} else if("attackSpeedValue".equals(currentTag)){
				currentLevel.setAttackSpeed(Integer.parseInt(data));
			} else if("attackRangeValue".equals(currentTag)){
				currentLevel.setAttackRange(Integer.parseInt(data));
			} else if("introduction".equals(currentTag)){
				currentLevel.setIntroduction(data);
			} else if ("upGradePriceValue".equals(currentTag)) { 
				currentSkillLevel.setUpGradePrice(Integer.parseInt(data));
			} else if ("skillName".equals(currentTag)) { 
				currentSkill.setName(data);
			} else if ("skillIntroduction".equals(currentTag)) {
				currentSkill.setIntroduction(data);
			} else if ("isAttackFly".equals(currentTag)) {
				currentLevel.setAttackFly(Boolean.parseBoolean(data));
			} else if ("currFrameSpeedValue".equals(currentTag)) {
				currentLevel.setCurrFrameSpeed(Integer.parseInt(data));
			}
		}
	}
	@Override
	public final void endElement(String uri, String localName, String name) {
		// A finished object is attached only while the current level has a name.
		if ("level".equals(localName)) {
			if ((currentLevel != null) && (currentLevel.getName() != null)) {
				levels.add(currentLevel);
				currentLevel = null;
			}
		} else if ("skillLevel".equals(localName)) {
			if ((currentLevel != null) && (currentLevel.getName() != null)) {
				currentSkill.add(currentSkillLevel);
				currentSkillLevel = null;
			}
		} else if ("skill".equals(localName)) {
			if ((currentLevel != null) && (currentLevel.getName() != null)) {
				currentLevel.getSkills().add(currentSkill);
				currentSkill = null;
			}
		}
		currentTag = null;
	}
	@Override
	public final void startDocument() { levels = new ArrayList(); }

	@Override
	public final void startElement(String uri, String localName, String name,
			Attributes attributes) {
		if ("level".equals(localName)) {
			currentLevel = new TowerLevel();
			// The first attribute of level, skill and skillLevel holds its integer number; a
			// missing or non-numeric one makes parseInt throw.
			currentLevel.setLevel(Integer.parseInt(attributes.getValue(0)));
		} else if ("skill".equals(localName)) {
			currentSkill = new Skill();
			currentSkill.setIndex(Integer.parseInt(attributes.getValue(0)));
		} else if ("skillLevel".equals(localName)) {
			currentSkillLevel = new SkillLevel();
			currentSkillLevel.setLevel(Integer.parseInt(attributes.getValue(0)));
		}
		currentTag = localName.toString();
		// Each tag's text starts from empty.
		text = "";
	}
}
