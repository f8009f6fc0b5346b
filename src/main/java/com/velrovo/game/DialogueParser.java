/*
 * SAX handler that reads dialogue XML into a List of Segment objects, each holding its Dialogue
 * lines in document order. startDocument creates the list. startElement opens a Segment or a
 * Dialogue, characters gathers a Dialogue's text, and endElement appends the Dialogue to its
 * Segment and the Segment to the list. parse makes a fresh handler for each call.
 */
package com.velrovo.game;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class DialogueParser extends DefaultHandler {

    private List segments = null;
    private Segment currentSegment = null;
    private Dialogue currentDialogue = null;
    private String currentElement = null;
    private String text = "";

    /**
     * Namespace awareness makes the parser fill localName, which every tag check below compares;
     * the two features stop external entities from being loaded.
     */
    public static List parse(InputStream in)
            throws IOException, ParserConfigurationException, SAXException {
    	// 实例化解析工厂类
        final SAXParserFactory saxFactory = SAXParserFactory.newInstance();
        // 禁止解析外部实体
        saxFactory.setNamespaceAware(true);
        saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        final SAXParser saxParser = saxFactory.newSAXParser();
        final DialogueParser handler = new DialogueParser();
        saxParser.parse(in, handler);
        return handler.segments;
    }

    /**
     * 描述：解析元素内容
     */
    public final void characters(char[] ch, int start, int length) {
        // Only Dialogue text is kept. Each chunk is joined to the element's earlier ones, so text
        // split at an entity or a buffer's end arrives whole.
        if (this.currentElement == null) return;
        this.text += new String(ch, start, length);
        String s = this.text;
        //判断确定当前所在节点元素，然后根据节点元素为当前类的成员变量赋值
        if("Dialogue".equals(this.currentElement)) {
             // Set from the whole joined text on each call, so the last call leaves the complete
             // string, whitespace included.
             this.currentDialogue.setText(s);
        }
    }

    /**
     * 描述：根据传入的参数名称，结束元素
     */
    public final void endElement(String uri, String localName, String name) {
    	if("Segment".equals(localName)) {
    		this.segments.add(this.currentSegment);
    		this.currentSegment = null;
    	} else if("Dialogue".equals(localName)) {
    		this.currentSegment.getDialogues().add(this.currentDialogue);
    		this.currentDialogue = null;
    	}
        // Cleared on every end tag, so whitespace between a closing Dialogue and the next tag is
        // added to no text.
        this.currentElement = null;
    }

    public final void startDocument() {
        // 创建要存放数据的List对象
        this.segments = new ArrayList();
    }

    /**
     * 描述：startElement方法根据参数名称，开始元素
     */
    public final void startElement(String uri, String localName, String name,
            Attributes attributes) {
    	if("Segment".equals(localName)){
    		this.currentSegment = new Segment();
    		// Attributes are read by position, not name: the first is the id and, for a Dialogue,
    		// the second is the speaker; a missing or non-numeric id makes parseInt throw
    		// NumberFormatException.
    		this.currentSegment.setSegmentId(Integer.parseInt(attributes.getValue(0)));
    	} else if("Dialogue".equals(localName)) {
    		// A Dialogue outside any Segment fails here with NullPointerException.
    		this.currentDialogue = new Dialogue(Objects.requireNonNull(this.currentSegment));
    		this.currentDialogue.setNumber(Integer.parseInt(attributes.getValue(0)));
    		this.currentDialogue.setSpeaker(attributes.getValue(1));
    	}
        //对currentElement公共变量赋值
        this.currentElement = localName.toString();
        this.text = "";
    }
}
