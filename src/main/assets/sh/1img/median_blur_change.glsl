// One pass of a separable blur: radius texels along (u_w, u_h), one texel's step (vertical with
// u_w 0, horizontal with u_h 0), weighted as a triangle.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
uniform float u_w;
uniform float u_h;
uniform int radius;
void main() {
    vec2 step = vec2(u_w, u_h);
    vec4 sum = texture2D(u_texture, vTexCoord);
    float total = 1.0;
    float r = float(radius);
    for (int i = 1; i <= 32; i++) {
        if (i > radius) break;
        float k = 1.0 - float(i) / (r + 1.0);
        sum += (texture2D(u_texture, vTexCoord + step * float(i)) + texture2D(u_texture, vTexCoord - step * float(i))) * k;
        total += 2.0 * k;
    }
    gl_FragColor = sum / total;
}
