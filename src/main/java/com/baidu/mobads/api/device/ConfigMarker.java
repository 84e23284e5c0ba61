/*
 * Empty marker interface with no members; implementing it adds no behavior.
 */
package com.baidu.mobads.api.device;

public interface ConfigMarker {
}
