/*
 * Sets up a mirrored view transform whose origin starts at the screen centre, each dimension
 * halved by a right shift (1281 wide gives 640), with offset 0,0 and zoom 100. Its setTransform
 * passes values to the parent and keeps copies in its own fields. copy returns worldToScreen's
 * output for a point as a new vector.
 */
package app.core;

public final class Owner extends ViewTransform {
   private float zoom = 100.0F;
   private float x = 0.0F;
   private float y = 0.0F;
   private float height;
   private float width;

   public Owner() {
      super.mirrored = true;
      float centerX = (float)(DisplayScaler.getScreenWidth() >> 1);
      float centerY = (float)(DisplayScaler.getScreenHeight() >> 1);
      Vector22 center;
      (center = super.state.origin).x = centerX;
      center.y = centerY;
      float initialZoom = this.zoom;
      super.setTransform(0.0F, 0.0F, initialZoom);
      this.x = 0.0F;
      this.y = 0.0F;
      this.zoom = initialZoom;
      this.height = (float)DisplayScaler.getScreenHeight();
      this.width = (float)DisplayScaler.getScreenWidth();
   }

   @Override
   public final void setTransform(float x, float y, float zoom) {
      super.setTransform(x, y, zoom);
      this.x = x;
      this.y = y;
      this.zoom = zoom;
   }

   public final Vector22 copy(Vector22 point) {
      Vector22 result = new Vector22();
      super.worldToScreen(point, result);
      return result;
   }
}
