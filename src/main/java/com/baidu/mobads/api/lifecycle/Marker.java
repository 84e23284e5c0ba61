/*
 * Empty marker interface, used as the result type passed to ActionListener.onResult.
 */
package com.baidu.mobads.api.lifecycle;

public interface Marker {
}
