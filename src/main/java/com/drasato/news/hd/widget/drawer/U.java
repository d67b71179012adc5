/*
 * Offers a static v method that ignores its argument, so messages passed to it produce no output.
 */
package com.drasato.news.hd.widget.drawer;

public class U {
    
    public static void v(Object msg) {
    }
}
