/*
 * Scales cursor pixel coordinates into a fixed 480 by 320 model space.
 */
package enginebase.objectentity.comparator;

public class InputTransform {
    private static int appHeight = 320;
    private static int appWidth = 480;

    public static float getCursorToModelX(int width, int x)
    {
        // For example, with width 960, x 240 gives 240 * 480 / 960 = 120.
        return ((float) x * appWidth) / width;
    }

    // Screen y grows downwards, model y grows upwards.
    public static float getCursorToModelY(int height, int y)
    {
        return ((float) (height - y) * appHeight) / height;
    }
}
