package com.tencent.game.npengine_sample;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int icon=0x7f0200bf;
    }
    public static final class id {
        public static final int editText1=0x7f0a0132;
        public static final int imageView=0x7f0a0134;
        public static final int m3eglsurfaceview=0x7f0a0133;
        public static final int root_layout=0x7f0a012f;
    }
    public static final class layout {
        public static final int main=0x7f030049;
    }
    public static final class string {
        public static final int app_name=0x7f0b0012;
    }
}
