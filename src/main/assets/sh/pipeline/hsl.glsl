// HSL: hue (degrees), saturation and lightness (percent) shifts for eight colour ranges (red,
// orange, yellow, green, aqua, blue, purple, magenta), each pixel taking those of the ranges near
// its hue; vColor.a is the strength (1 - fade).
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
uniform float u_Hue[8];
uniform float u_Saturation[8];
uniform float u_Lightness[8];
vec3 rgb2hsl(vec3 c) {
    float mx = max(c.r, max(c.g, c.b));
    float mn = min(c.r, min(c.g, c.b));
    float l = (mx + mn) * 0.5;
    float d = mx - mn;
    if (d < 0.00001) return vec3(0.0, 0.0, l);
    float s = l > 0.5 ? d / (2.0 - mx - mn) : d / (mx + mn);
    float h;
    if (mx == c.r) h = (c.g - c.b) / d + (c.g < c.b ? 6.0 : 0.0);
    else if (mx == c.g) h = (c.b - c.r) / d + 2.0;
    else h = (c.r - c.g) / d + 4.0;
    return vec3(h * 60.0, s, l);
}
float hue2rgb(float p, float q, float t) {
    t = fract(t);
    if (t < 1.0 / 6.0) return p + (q - p) * 6.0 * t;
    if (t < 0.5) return q;
    if (t < 2.0 / 3.0) return p + (q - p) * (2.0 / 3.0 - t) * 6.0;
    return p;
}
vec3 hsl2rgb(vec3 h) {
    if (h.y <= 0.0) return vec3(h.z);
    float q = h.z < 0.5 ? h.z * (1.0 + h.y) : h.z + h.y - h.z * h.y;
    float p = 2.0 * h.z - q;
    float t = h.x / 360.0;
    return vec3(hue2rgb(p, q, t + 1.0 / 3.0), hue2rgb(p, q, t), hue2rgb(p, q, t - 1.0 / 3.0));
}
void main() {
    vec4 t = texture2D(u_texture, vTexCoord);
    vec3 h = rgb2hsl(t.rgb);
    float centres[8];
    centres[0] = 0.0; centres[1] = 30.0; centres[2] = 60.0; centres[3] = 120.0;
    centres[4] = 180.0; centres[5] = 240.0; centres[6] = 270.0; centres[7] = 300.0;
    float dh = 0.0, ds = 0.0, dl = 0.0, sum = 0.0;
    for (int i = 0; i < 8; i++) {
        float d = abs(h.x - centres[i]);
        d = min(d, 360.0 - d);
        float k = max(0.0, 1.0 - d / 45.0);
        dh += u_Hue[i] * k;
        ds += u_Saturation[i] * k;
        dl += u_Lightness[i] * k;
        sum += k;
    }
    if (sum > 0.0) { dh /= sum; ds /= sum; dl /= sum; }
    // Grey pixels have no hue: only the lightness reaches them, in part.
    float colour = clamp(h.y * 4.0, 0.0, 1.0);
    h.x = mod(h.x + dh * colour + 360.0, 360.0);
    h.y = clamp(h.y * (1.0 + ds / 100.0), 0.0, 1.0);
    h.z = clamp(h.z + dl / 100.0 * (0.5 + 0.5 * colour) * (1.0 - abs(h.z - 0.5)), 0.0, 1.0);
    gl_FragColor = vec4(mix(t.rgb, hsl2rgb(h), vColor.a), t.a);
}
