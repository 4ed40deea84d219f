/* Plain stand-in for the Matisse photo picker library (not served): the Glide image loader choice; the system picker shows its own thumbnails. */
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
