package androidhost;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Device stand-in for the GPU behind GLES20, which the host lacks. Every other GLES20 call stays a
 * no-op; these give shaders and programs ids, report them compiled and linked with no active
 * attributes or uniforms, and name an OpenGL ES 2.0 driver.
 */
@Implements(GLES20.class)
public class Gles20Shadow {
    private static int lastId;

    @Implementation
    protected static int glCreateShader(int type) {
        return ++lastId;
    }

    @Implementation
    protected static int glCreateProgram() {
        return ++lastId;
    }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
    }

    @Implementation
    protected static String glGetString(int name) {
        return "OpenGL ES 2.0";
    }
}
