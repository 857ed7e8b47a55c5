// A mock OpenGL ES 2.0 for the editor's libGDX code under Robolectric (no GPU in the host): calls are
// accepted, names are handed out in turn, shaders compile and link, framebuffers are complete, and
// glReadPixels returns the last glClearColor. It stands in for the renderer only; libGDX itself is real.
package gdxhost;

import com.badlogic.gdx.graphics.GL20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

public class MockGL20 implements GL20 {
    /**
     * One counter hands out names for textures, buffers, framebuffers, renderbuffers, shaders and
     * programs alike, and delete calls do nothing here, so names are never reused, unlike GL,
     * which keeps separate name spaces for several of these kinds.
     */
    private int nextName = 1;
    private final Map<String, Integer> locations = new HashMap<>();
    private final float[] clear = {0f, 0f, 0f, 1f};

    private void fillNames(IntBuffer names, int n) {
        for (int i = 0; i < n; i++) names.put(names.position() + i, nextName++);
    }

    /**
     * Writes the last clear color into every pixel as four bytes, whatever format and type were
     * asked for, and stops at the buffer's limit. Any buffer that is not a ByteBuffer is left
     * untouched. For example, a clear color of (1, 0.5, 0, 1) gives the bytes 255, 128, 0, 255.
     */
    private void readPixels(int width, int height, Buffer pixels) {
        if (!(pixels instanceof ByteBuffer)) return;
        ByteBuffer bytes = (ByteBuffer) pixels;
        int start = bytes.position();
        for (int i = 0; i < width * height && start + i * 4 + 3 < bytes.limit(); i++)
            for (int c = 0; c < 4; c++) bytes.put(start + i * 4 + c, (byte) Math.round(clear[c] * 255f));
    }

    @Override public void glActiveTexture(int p0) {}
    @Override public void glBindTexture(int p0, int p1) {}
    @Override public void glBlendFunc(int p0, int p1) {}
    @Override public void glClear(int p0) {}
    @Override public void glClearColor(float p0, float p1, float p2, float p3) { clear[0] = p0; clear[1] = p1; clear[2] = p2; clear[3] = p3; }
    @Override public void glClearDepthf(float p0) {}
    @Override public void glClearStencil(int p0) {}
    @Override public void glColorMask(boolean p0, boolean p1, boolean p2, boolean p3) {}
    @Override public void glCompressedTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, Buffer p7) {}
    @Override public void glCompressedTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, Buffer p8) {}
    @Override public void glCopyTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) {}
    @Override public void glCopyTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7) {}
    @Override public void glCullFace(int p0) {}
    @Override public void glDeleteTextures(int p0, IntBuffer p1) {}
    @Override public void glDeleteTexture(int p0) {}
    @Override public void glDepthFunc(int p0) {}
    @Override public void glDepthMask(boolean p0) {}
    @Override public void glDepthRangef(float p0, float p1) {}
    @Override public void glDisable(int p0) {}
    @Override public void glDrawArrays(int p0, int p1, int p2) {}
    @Override public void glDrawElements(int p0, int p1, int p2, Buffer p3) {}
    @Override public void glEnable(int p0) {}
    @Override public void glFinish() {}
    @Override public void glFlush() {}
    @Override public void glFrontFace(int p0) {}
    @Override public void glGenTextures(int p0, IntBuffer p1) { fillNames(p1, p0); }
    @Override public int glGenTexture() { return nextName++; }
    /**
     * Always reports no error, unlike GL, which reports errors from bad calls.
     */
    @Override public int glGetError() { return GL_NO_ERROR; }
    /**
     * Only four limits are answered here. Every other parameter gives 0, unlike GL, which returns
     * the real state.
     */
    @Override public void glGetIntegerv(int p0, IntBuffer p1) { p1.put(p1.position(), p0 == GL_MAX_TEXTURE_SIZE || p0 == GL_MAX_RENDERBUFFER_SIZE ? 4096 : p0 == GL_MAX_TEXTURE_IMAGE_UNITS || p0 == GL_MAX_VERTEX_ATTRIBS ? 16 : 0); }
    @Override public String glGetString(int p0) { return p0 == GL_VERSION ? "OpenGL ES 2.0 (stand-in)" : p0 == GL_EXTENSIONS ? "" : "stand-in"; }
    @Override public void glHint(int p0, int p1) {}
    @Override public void glLineWidth(float p0) {}
    @Override public void glPixelStorei(int p0, int p1) {}
    @Override public void glPolygonOffset(float p0, float p1) {}
    @Override public void glReadPixels(int p0, int p1, int p2, int p3, int p4, int p5, Buffer p6) { readPixels(p2, p3, p6); }
    @Override public void glScissor(int p0, int p1, int p2, int p3) {}
    @Override public void glStencilFunc(int p0, int p1, int p2) {}
    @Override public void glStencilMask(int p0) {}
    @Override public void glStencilOp(int p0, int p1, int p2) {}
    @Override public void glTexImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, Buffer p8) {}
    @Override public void glTexParameterf(int p0, int p1, float p2) {}
    @Override public void glTexSubImage2D(int p0, int p1, int p2, int p3, int p4, int p5, int p6, int p7, Buffer p8) {}
    @Override public void glViewport(int p0, int p1, int p2, int p3) {}
    @Override public void glAttachShader(int p0, int p1) {}
    @Override public void glBindAttribLocation(int p0, int p1, String p2) {}
    @Override public void glBindBuffer(int p0, int p1) {}
    @Override public void glBindFramebuffer(int p0, int p1) {}
    @Override public void glBindRenderbuffer(int p0, int p1) {}
    @Override public void glBlendColor(float p0, float p1, float p2, float p3) {}
    @Override public void glBlendEquation(int p0) {}
    @Override public void glBlendEquationSeparate(int p0, int p1) {}
    @Override public void glBlendFuncSeparate(int p0, int p1, int p2, int p3) {}
    @Override public void glBufferData(int p0, int p1, Buffer p2, int p3) {}
    @Override public void glBufferSubData(int p0, int p1, int p2, Buffer p3) {}
    /**
     * Always complete, whatever is attached, unlike GL, which checks the attachments.
     */
    @Override public int glCheckFramebufferStatus(int p0) { return GL_FRAMEBUFFER_COMPLETE; }
    @Override public void glCompileShader(int p0) {}
    @Override public int glCreateProgram() { return nextName++; }
    @Override public int glCreateShader(int p0) { return nextName++; }
    @Override public void glDeleteBuffer(int p0) {}
    @Override public void glDeleteBuffers(int p0, IntBuffer p1) {}
    @Override public void glDeleteFramebuffer(int p0) {}
    @Override public void glDeleteFramebuffers(int p0, IntBuffer p1) {}
    @Override public void glDeleteProgram(int p0) {}
    @Override public void glDeleteRenderbuffer(int p0) {}
    @Override public void glDeleteRenderbuffers(int p0, IntBuffer p1) {}
    @Override public void glDeleteShader(int p0) {}
    @Override public void glDetachShader(int p0, int p1) {}
    @Override public void glDisableVertexAttribArray(int p0) {}
    @Override public void glDrawElements(int p0, int p1, int p2, int p3) {}
    @Override public void glEnableVertexAttribArray(int p0) {}
    @Override public void glFramebufferRenderbuffer(int p0, int p1, int p2, int p3) {}
    @Override public void glFramebufferTexture2D(int p0, int p1, int p2, int p3, int p4) {}
    @Override public int glGenBuffer() { return nextName++; }
    @Override public void glGenBuffers(int p0, IntBuffer p1) { fillNames(p1, p0); }
    @Override public void glGenerateMipmap(int p0) {}
    @Override public int glGenFramebuffer() { return nextName++; }
    @Override public void glGenFramebuffers(int p0, IntBuffer p1) { fillNames(p1, p0); }
    @Override public int glGenRenderbuffer() { return nextName++; }
    @Override public void glGenRenderbuffers(int p0, IntBuffer p1) { fillNames(p1, p0); }
    @Override public String glGetActiveAttrib(int p0, int p1, IntBuffer p2, IntBuffer p3) { return ""; }
    @Override public String glGetActiveUniform(int p0, int p1, IntBuffer p2, IntBuffer p3) { return ""; }
    @Override public void glGetAttachedShaders(int p0, int p1, Buffer p2, IntBuffer p3) {}
    /**
     * Every name gets a location, unlike GL, which gives -1 for a name that is not active.
     * Attribute and uniform lookups share one counter across all programs, so program 1's "a" then
     * "b" gives 0 then 1. Asking for the same pair again returns the same number.
     */
    @Override public int glGetAttribLocation(int p0, String p1) { return locations.computeIfAbsent(p0 + ":" + p1, k -> locations.size()); }
    @Override public void glGetBooleanv(int p0, Buffer p1) {}
    @Override public void glGetBufferParameteriv(int p0, int p1, IntBuffer p2) {}
    @Override public void glGetFloatv(int p0, FloatBuffer p1) {}
    @Override public void glGetFramebufferAttachmentParameteriv(int p0, int p1, int p2, IntBuffer p3) {}
    /**
     * Link and validate always report success, and any other query gives 0.
     */
    @Override public void glGetProgramiv(int p0, int p1, IntBuffer p2) { p2.put(p2.position(), p1 == GL_LINK_STATUS || p1 == GL_VALIDATE_STATUS ? GL_TRUE : 0); }
    @Override public String glGetProgramInfoLog(int p0) { return ""; }
    @Override public void glGetRenderbufferParameteriv(int p0, int p1, IntBuffer p2) {}
    /**
     * Compilation always reports success, whatever source was given, unlike GL.
     */
    @Override public void glGetShaderiv(int p0, int p1, IntBuffer p2) { p2.put(p2.position(), p1 == GL_COMPILE_STATUS ? GL_TRUE : 0); }
    @Override public String glGetShaderInfoLog(int p0) { return ""; }
    @Override public void glGetShaderPrecisionFormat(int p0, int p1, IntBuffer p2, IntBuffer p3) {}
    @Override public void glGetTexParameterfv(int p0, int p1, FloatBuffer p2) {}
    @Override public void glGetTexParameteriv(int p0, int p1, IntBuffer p2) {}
    @Override public void glGetUniformfv(int p0, int p1, FloatBuffer p2) {}
    @Override public void glGetUniformiv(int p0, int p1, IntBuffer p2) {}
    @Override public int glGetUniformLocation(int p0, String p1) { return locations.computeIfAbsent(p0 + ":" + p1, k -> locations.size()); }
    @Override public void glGetVertexAttribfv(int p0, int p1, FloatBuffer p2) {}
    @Override public void glGetVertexAttribiv(int p0, int p1, IntBuffer p2) {}
    @Override public void glGetVertexAttribPointerv(int p0, int p1, Buffer p2) {}
    /**
     * Any nonzero name counts as existing, even one never generated or already deleted. The other
     * glIs checks below behave the same way.
     */
    @Override public boolean glIsBuffer(int p0) { return p0 != 0; }
    /**
     * Always false, even after glEnable, unlike GL.
     */
    @Override public boolean glIsEnabled(int p0) { return false; }
    @Override public boolean glIsFramebuffer(int p0) { return p0 != 0; }
    @Override public boolean glIsProgram(int p0) { return p0 != 0; }
    @Override public boolean glIsRenderbuffer(int p0) { return p0 != 0; }
    @Override public boolean glIsShader(int p0) { return p0 != 0; }
    @Override public boolean glIsTexture(int p0) { return p0 != 0; }
    @Override public void glLinkProgram(int p0) {}
    @Override public void glReleaseShaderCompiler() {}
    @Override public void glRenderbufferStorage(int p0, int p1, int p2, int p3) {}
    @Override public void glSampleCoverage(float p0, boolean p1) {}
    @Override public void glShaderBinary(int p0, IntBuffer p1, int p2, Buffer p3, int p4) {}
    @Override public void glShaderSource(int p0, String p1) {}
    @Override public void glStencilFuncSeparate(int p0, int p1, int p2, int p3) {}
    @Override public void glStencilMaskSeparate(int p0, int p1) {}
    @Override public void glStencilOpSeparate(int p0, int p1, int p2, int p3) {}
    @Override public void glTexParameterfv(int p0, int p1, FloatBuffer p2) {}
    @Override public void glTexParameteri(int p0, int p1, int p2) {}
    @Override public void glTexParameteriv(int p0, int p1, IntBuffer p2) {}
    @Override public void glUniform1f(int p0, float p1) {}
    @Override public void glUniform1fv(int p0, int p1, FloatBuffer p2) {}
    @Override public void glUniform1fv(int p0, int p1, float[] p2, int p3) {}
    @Override public void glUniform1i(int p0, int p1) {}
    @Override public void glUniform1iv(int p0, int p1, IntBuffer p2) {}
    @Override public void glUniform1iv(int p0, int p1, int[] p2, int p3) {}
    @Override public void glUniform2f(int p0, float p1, float p2) {}
    @Override public void glUniform2fv(int p0, int p1, FloatBuffer p2) {}
    @Override public void glUniform2fv(int p0, int p1, float[] p2, int p3) {}
    @Override public void glUniform2i(int p0, int p1, int p2) {}
    @Override public void glUniform2iv(int p0, int p1, IntBuffer p2) {}
    @Override public void glUniform2iv(int p0, int p1, int[] p2, int p3) {}
    @Override public void glUniform3f(int p0, float p1, float p2, float p3) {}
    @Override public void glUniform3fv(int p0, int p1, FloatBuffer p2) {}
    @Override public void glUniform3fv(int p0, int p1, float[] p2, int p3) {}
    @Override public void glUniform3i(int p0, int p1, int p2, int p3) {}
    @Override public void glUniform3iv(int p0, int p1, IntBuffer p2) {}
    @Override public void glUniform3iv(int p0, int p1, int[] p2, int p3) {}
    @Override public void glUniform4f(int p0, float p1, float p2, float p3, float p4) {}
    @Override public void glUniform4fv(int p0, int p1, FloatBuffer p2) {}
    @Override public void glUniform4fv(int p0, int p1, float[] p2, int p3) {}
    @Override public void glUniform4i(int p0, int p1, int p2, int p3, int p4) {}
    @Override public void glUniform4iv(int p0, int p1, IntBuffer p2) {}
    @Override public void glUniform4iv(int p0, int p1, int[] p2, int p3) {}
    @Override public void glUniformMatrix2fv(int p0, int p1, boolean p2, FloatBuffer p3) {}
    @Override public void glUniformMatrix2fv(int p0, int p1, boolean p2, float[] p3, int p4) {}
    @Override public void glUniformMatrix3fv(int p0, int p1, boolean p2, FloatBuffer p3) {}
    @Override public void glUniformMatrix3fv(int p0, int p1, boolean p2, float[] p3, int p4) {}
    @Override public void glUniformMatrix4fv(int p0, int p1, boolean p2, FloatBuffer p3) {}
    @Override public void glUniformMatrix4fv(int p0, int p1, boolean p2, float[] p3, int p4) {}
    @Override public void glUseProgram(int p0) {}
    @Override public void glValidateProgram(int p0) {}
    @Override public void glVertexAttrib1f(int p0, float p1) {}
    @Override public void glVertexAttrib1fv(int p0, FloatBuffer p1) {}
    @Override public void glVertexAttrib2f(int p0, float p1, float p2) {}
    @Override public void glVertexAttrib2fv(int p0, FloatBuffer p1) {}
    @Override public void glVertexAttrib3f(int p0, float p1, float p2, float p3) {}
    @Override public void glVertexAttrib3fv(int p0, FloatBuffer p1) {}
    @Override public void glVertexAttrib4f(int p0, float p1, float p2, float p3, float p4) {}
    @Override public void glVertexAttrib4fv(int p0, FloatBuffer p1) {}
    @Override public void glVertexAttribPointer(int p0, int p1, int p2, boolean p3, int p4, Buffer p5) {}
    @Override public void glVertexAttribPointer(int p0, int p1, int p2, boolean p3, int p4, int p5) {}
}
