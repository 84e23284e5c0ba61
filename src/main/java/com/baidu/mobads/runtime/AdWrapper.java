/*
 * Subclass of OpenAdBase that adds no members of its own.
 */
package com.baidu.mobads.runtime;

import com.baidu.mobads.openad.base.OpenAdBase;

public class AdWrapper extends OpenAdBase {
}
