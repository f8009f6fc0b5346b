package com.velrovo.control.render;

// 精灵按钮样式
public enum SpriteStyle {
	/**
	 * While pressed, the sprite draws a copy enlarged by Sprite's scale factor.
	 */
	SCALE_STYLE, // 缩放样式
    CHANGE_STYLE, // 改变样式
    COLOR_STYLE // 颜色样式
}
