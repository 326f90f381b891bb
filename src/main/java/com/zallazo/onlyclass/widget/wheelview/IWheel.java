/*
 * Contract for wheel items: each supplies the text the wheel displays for it.
 */
package com.zallazo.onlyclass.widget.wheelview;

public interface IWheel {
    String getShowText();
}
