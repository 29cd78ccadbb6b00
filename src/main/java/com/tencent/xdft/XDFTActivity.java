/*
 * Declares an empty subclass; all its behavior is inherited unchanged from VXDGame.
 */
package com.tencent.xdft;

import com.tencent.game.VXDGame.VXDGame;

public class XDFTActivity extends VXDGame {
}
