/*
 * SAX handler that builds a List of EnemyType from XML. A type element starts a new EnemyType
 * whose id is its first attribute. The text of each known child element is parsed and passed to
 * the matching setter. The closing type tag adds the object to the list only if it received a
 * name. parse creates a fresh handler for each call and returns its list.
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

/**
 * \brief 读取XML文档，得到敌人types
 */
public final class EnemyTypeParser extends DefaultHandler {

    /**
     * Created in startDocument; parse returns it, empty when the document has no named type.
     */
    private List types = null;
    private EnemyType currentType = null;
    private String currentElement = null;
    private String text = "";

    public static List parse(InputStream in)
            throws IOException, ParserConfigurationException, SAXException {
        // 获取XML解析工厂实例
        final SAXParserFactory saxFactory = SAXParserFactory.newInstance();
        // 禁止解析外部实体
        saxFactory.setNamespaceAware(true);
        saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // 通过XML解析工厂获取XML解析器实例
        final SAXParser saxParser = saxFactory.newSAXParser();
        // 创建Handler实例
        final EnemyTypeParser handler = new EnemyTypeParser();
        // 以Handler为基础解析in数据流
        saxParser.parse(in, handler);
        return handler.types;
    }

    /**
     * Each call joins its piece of text to the element's earlier ones and sets the field from the
     * whole, so a value split at an entity or a buffer's end arrives whole. Text between elements
     * is skipped because endElement clears currentElement.
     * Integer elements must hold bare digits: surrounding whitespace makes Integer.parseInt throw.
     */
    public final void characters(char[] ch, int start, int length) {
       
    	// 如果currentElement为null，则直接退出
        if (this.currentElement == null) return;
        
        this.text += new String(ch, start, length);
        String s = this.text;
        // 判断确定当前所在节点元素，然后根据节点元素为当前类的成员变量赋值
        if ("name".equals(this.currentElement)) {
        	// Field elements must sit inside a type element: before the first type, or after a
        	// named one has closed, currentType is null and the setter throws
        	// NullPointerException.
        	this.currentType.setName(s);
        } else if ("lifeValue".equals(this.currentElement)) {
        	this.currentType.setLifeValue(Integer.parseInt(s));
        } else if ("dropMoneyValue".equals(this.currentElement)) {
            this.currentType.setDropMoneyValue(Integer.parseInt(s));
        }else if ("attackSpeedValue".equals(this.currentElement)) {
            this.currentType.setAttackSpeed(Integer.parseInt(s));
        }else if ("minAttackValue".equals(this.currentElement)) {
            this.currentType.setMinAttack(Integer.parseInt(s));
        }else if ("maxAttackValue".equals(this.currentElement)) {
        	this.currentType.setMaxAttack(Integer.parseInt(s));
        }else if ("physicalDefenseValue".equals(this.currentElement)) {
            this.currentType.setPhysicalDefense(Integer.parseInt(s));
        }else if ("magicDefenseValue".equals(this.currentElement)) {
        	this.currentType.setMagicDefense(Integer.parseInt(s));
        }else if ("currFrameSpeedValue".equals(this.currentElement)) {
            this.currentType.setCurrFrameSpeed(Integer.parseInt(s));
        } else if ("moveSpeedValue".equals(this.currentElement)) {
        	this.currentType.setMoveSpeed(Integer.parseInt(s));
        } else if ("spanValue".equals(this.currentElement)) {
            // The spanValue element feeds the per-move pixel count.
            this.currentType.setPixelsPerMove(Integer.parseInt(s));
        } else if ("harmValue".equals(this.currentElement)) {
        	this.currentType.setHarm(Integer.parseInt(s));
        } else if ("isFly".equals(this.currentElement)) {
        	// parseBoolean gives true only for "true" in any case; any other text, padded text
        	// included, becomes false without an error.
        	this.currentType.setFly(Boolean.parseBoolean(s));
        } else if ("isAttackFly".equals(this.currentElement)) {
            this.currentType.setAttackFly(Boolean.parseBoolean(s));
        } else if ("isRemoteAttack".equals(this.currentElement)) {
        	this.currentType.setRemoteAttack(Boolean.parseBoolean(s));
        } else if ("isBoss".equals(this.currentElement)) {
            this.currentType.setBoss(Boolean.parseBoolean(s));
        } 
    }

    public final void endElement(String uri, String localName, String name) {
        // A type with no name is not added and currentType stays set, so stray field elements
        // after it still go to it until the next type element replaces and drops it.
        if ("type".equals(localName) && this.currentType != null) {
            if(this.currentType.getName() != null) {
                this.types.add(this.currentType);
                this.currentType = null;
            }
        }
        // Cleared on every end tag, so text between elements, such as indentation after a closing
        // tag, reaches no setter and no parseInt.
        this.currentElement = null;
    }

    public final void startDocument() {
        // 创建要存放数据的List对象
        this.types = new ArrayList();
    }

    public final void startElement(String uri, String localName, String name,
            Attributes attributes) {
        if ("type".equals(localName)) {
        	this.currentType = new EnemyType();
        	// The id is read by position as the first attribute of type, whatever its name; a
        	// missing or non-numeric one throws NumberFormatException.
        	this.currentType.setTypeId(Integer.parseInt(attributes.getValue(0)));
        }
        //对currentElement公共变量赋值
        this.currentElement = localName.toString();
        // Each element starts with empty text, so the joining in characters never carries over
        // from a previous element.
        this.text = "";
    } 
}
