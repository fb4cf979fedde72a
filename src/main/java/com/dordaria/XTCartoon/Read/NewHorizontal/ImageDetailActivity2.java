package com.dordaria.XTCartoon.Read.NewHorizontal;

import com.dordaria.XTCartoon.Read.NewVertial.ImageDetailActivity;

public class ImageDetailActivity2 extends ImageDetailActivity {
}
