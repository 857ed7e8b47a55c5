// Texture tool, blend "screen": the texture (overlay_texture) laid over the picture through
// v_transform (offsets, scales; a centre crop) and v_axis_switch (x and y kept at 1, mirrored at
// 0; turned when z is 1), by the strength (vColor.a), except where the eraser went (the mask
// (paint_texture) darker than its untouched grey 0.5).
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 vColor;
varying vec2 vTexCoord;
uniform sampler2D u_texture;
uniform sampler2D paint_texture;
uniform sampler2D overlay_texture;
uniform vec4 v_transform;
uniform vec3 v_axis_switch;
void main() {
    vec4 t = texture2D(u_texture, vTexCoord);
    vec2 uv = vTexCoord;
    if (v_axis_switch.z > 0.5) uv = uv.yx;
    uv = mix(1.0 - uv, uv, v_axis_switch.xy);
    uv = (uv + max(v_transform.xy, 0.0)) / max(v_transform.zw, 1.0) * min(v_transform.zw, 1.0) - min(v_transform.xy, 0.0);
    vec4 tex = texture2D(overlay_texture, uv);
    float m = clamp(texture2D(paint_texture, vTexCoord).r * 2.0, 0.0, 1.0);
    vec3 b = t.rgb;
    vec3 o = tex.rgb;
    gl_FragColor = vec4(mix(b, 1.0 - (1.0 - b) * (1.0 - o), tex.a * m * vColor.a), t.a);
}
