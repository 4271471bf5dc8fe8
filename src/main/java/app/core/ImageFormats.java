/*
 * The three bitmap pixel formats passed when loading textures.
 */
package app.core;

public interface ImageFormats
{
	enum ImageFormat
	{
		 ARGB8888,
		 ARGB4444,
		 RGB565
	}
}
