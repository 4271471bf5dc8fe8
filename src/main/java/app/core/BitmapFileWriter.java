/*
 * Image-load callback that saves the downloaded bytes to a file only if they decode as a bitmap;
 * load failures are ignored.
 */
package app.core;

final class BitmapFileWriter implements ImageLoadCallback {

	private final java.io.File file;


	BitmapFileWriter(java.io.File file) {
		super();
		this.file = file;
	}


	@Override
	public final void onFailure() {
		// do nothing
	}

	@Override
	public final void onSuccess(byte[] result) {
		final android.graphics.Bitmap decoded = android.graphics.BitmapFactory.decodeByteArray(result, 0, result.length);

		if (decoded == null) {
			return;
		}

		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			out.write(result);
			out.flush();

		} catch (final java.io.FileNotFoundException e) {
			e.printStackTrace();
		} catch (final java.io.IOException e) {
			e.printStackTrace();
			// Removes the partially written file; FileNotFoundException, caught first as the
			// narrower subclass, skips this step.
			file.delete();
		}
	}

}
