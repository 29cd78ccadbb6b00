/*
 * Declares an empty subclass; all its behavior is inherited unchanged from VXDGame.
 */
package com.tencent.ttxddny;

import com.tencent.game.VXDGame.VXDGame;

public class XDDNYActivity extends VXDGame {
}
