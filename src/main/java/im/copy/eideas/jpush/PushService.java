/*
 * Declares a service of the JPush library's JCommonService type without changing any of its
 * behaviour.
 */
package im.copy.eideas.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
