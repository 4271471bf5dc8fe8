package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws shapes with the given fixture.
 */
public final class ShapeRenderer {

    public Canvas canvas;

    public final Transform matrix = new Transform();

    public PhysicsWorld physicsWorld;

    /**
     * Used for drawing.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * Temporary vectors.
     */
    private final Vector22 startPoint = new Vector22();
    private final Vector22 endPoint = new Vector22();

    /**
     * Used to map every transformed point to screen space, except in the polygon case.
     */
    private Owner viewport;

    /**
     * Never read by draw.
     */
    private final Scale3 tempScale = new Scale3();

    // Cutter glow:
    private static final Paint whitePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Both glow paints are static, so every renderer shares their stroke widths.
     */
    private static final Paint magentaPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Glow width bounces between 0 and 11: direction flips once the phase passes 10 or drops to 0,
     * so it steps 1..11 then 10..0 and repeats.
     */
    private int knifePhase;
    private int knifeDirection = 1;

    static {
        whitePaint.setColor(0xffffffff);
        whitePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        magentaPaint.setColor(0xffff00ff);
        magentaPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * {@code ShapeRenderer}.
     *
     * @param physicsWorld the physics world
     * @param viewport maps world coordinates to screen coordinates
     */
    public ShapeRenderer(final PhysicsWorld physicsWorld, final Owner viewport) {
        this.physicsWorld = physicsWorld;
        this.viewport = viewport;
    }

    /**
     * Draws the shape of a fixture.
     *
     * @param aBlade the fixture whose shape is drawn
     * @param world the transform applied to the shape's points
     * @param frameSource the bitmap drawn for circle and rectangle shapes
     * @param dW the horizontal bitmap offset for rectangle shapes
     * @param dH the vertical bitmap offset for rectangle shapes
     */
    public final void draw(final Fixture aBlade, final Transform world, final Bitmap frameSource, int dW, int dH) {
        // shape type codes run from 1 to 4
        switch (aBlade.shape.type) {
            case 1: {
                final CircleShape s = (CircleShape) aBlade.shape;
                Transform.transform(world, s.center, startPoint);
                final float radius = s.radius;
                viewport.worldToScreen(startPoint, startPoint);

                // startPoint now holds the screen coordinates of the circle
                // center.

                canvas.drawBitmap(frameSource, startPoint.x - radius * 100.0f, startPoint.y - radius * 100.0f, paint);
            }
                break;

            case 2: {
                final EdgeShape s = (EdgeShape) aBlade.shape;
                Transform.transformVertex(world, s.vertex0, startPoint);
                Transform.transformVertex(world, s.vertex1, endPoint);
                viewport.worldToScreen(startPoint, startPoint);
                viewport.worldToScreen(endPoint, endPoint);

                    // Assumes the body's userData is an AnimatedSprite; any other type throws a
                    // ClassCastException here.
                    if(((AnimatedSprite)aBlade.body.userData).source == GameModes.FrameSource.KNIFE) {
                        knifePhase+= knifeDirection;
                        whitePaint.setStrokeWidth(DisplayScaler.scaleWidth(knifePhase));
                        // Magenta is drawn first and 2 units wider, so it shows as a rim around
                        // the white core.
                        magentaPaint.setStrokeWidth(DisplayScaler.scaleWidth(knifePhase + 2));
                        if (knifePhase > 10 || knifePhase <= 0)
                            knifeDirection = -knifeDirection;
                        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, magentaPaint);
                        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, whitePaint);
                        // Returns so the plain line below is not drawn over the glow.
                        return;
                    }

                        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x,
                                    endPoint.y,
                                    paint
                            );

            }
                break;

            case 3: {
                final Shape s = (Shape) aBlade.shape;
                Transform.transform(world, s.centroid, startPoint);
                viewport.worldToScreen(startPoint, startPoint);
                // dW and dH are subtracted in screen pixels, so they set which bitmap pixel lands
                // on the shape's position.
                canvas.drawBitmap(frameSource, startPoint.x - dW, startPoint.y - dH, paint);
            }
                break;

            case 4: {
                final ChainShape s = (ChainShape) aBlade.shape;
                final int vertices = s.count;
                final Vector22[] v = s.vertices;
                // Vertices are transformed but never passed through worldToScreen, so this outline
                // is drawn in world coordinates; v[0] must exist even when count is 0.
                Transform.transformVertex(world, v[0], startPoint);
                // Draws an open chain from v[0] to v[count-1] with no closing edge, and a
                // dot at every vertex except the last.
                for (int i = 1; i < vertices; ++i) {
                    Transform.transformVertex(world, v[i], endPoint);
                    canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
                    canvas.drawCircle(startPoint.x, startPoint.y, 5, paint);

                    // The end point becomes the next segment's start, so each vertex is
                    // transformed once.
                    startPoint.x = endPoint.x;
                    startPoint.y = endPoint.y;
                }
            }
                break;

            default:
                // do nothing
        }
    }
}
