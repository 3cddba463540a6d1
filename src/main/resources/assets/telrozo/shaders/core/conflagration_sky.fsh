#version 150

// A plain look standing in for the effect's art: the sky (scene depth at the far plane) tinted with
// FlatColor, faded by Visibility.

uniform sampler2D SceneColor;
uniform sampler2D SceneDepth;
uniform float Visibility;
uniform vec4 FlatColor;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec3 scene = texture(SceneColor, texCoord).rgb;
    float amount = texture(SceneDepth, texCoord).r >= 1.0 ? FlatColor.a * Visibility : 0.0;
    fragColor = vec4(mix(scene, FlatColor.rgb, amount), 1.0);
}
