/* Plain stand-in for the Matisse photo picker library (not served): the image loader type passed to imageEngine(). */
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
