/*
 * Declares an empty subclass, so all behavior comes from the inherited VXDGame class.
 */
package com.quadeno.vuapk;

import com.tencent.game.VXDGame.VXDGame;

public class XDVietnamActivity extends VXDGame {
}
