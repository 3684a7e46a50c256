/*
 * Subclasses MeizuPushReceiver without overriding or adding any members.
 */
package com.belvotec.gspromotion.util.receiver;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MeizuTestReceiver extends MeizuPushReceiver {

}
