/*
 * Stand-in for the scanner library's config (not served): the app switches one option off.
 * The stand-in scanner has no such option, so it only carries the value.
 */
package com.yzq.zxinglibrary.a;

import java.io.Serializable;

public class a implements Serializable {
    private boolean option = true;

    public void a(boolean option) {
        this.option = option;
    }
}
