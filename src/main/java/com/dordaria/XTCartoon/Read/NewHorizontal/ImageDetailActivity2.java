package com.dordaria.XTCartoon.Read.NewHorizontal;

import com.dordaria.XTCartoon.Read.NewVertial.ImageDetailActivity;

/**
 * 横屏阅读: 与竖屏阅读是同一个阅读器，只是在清单中定为横屏。
 */
public class ImageDetailActivity2 extends ImageDetailActivity {
}
