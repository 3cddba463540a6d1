#version 150

// A plain look standing in for the effect's art: terrain whose scene depth lies inside the void's
// sphere of Radius around CenterRelative is cleared (transparent black at the far plane); the rest
// is left as it was.

uniform sampler2D SceneDepth;
uniform mat4 InverseViewProjection;
uniform vec3 CenterRelative;
uniform float Radius;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    float depth = texture(SceneDepth, texCoord).r;
    vec4 position = InverseViewProjection * vec4(texCoord * 2.0 - 1.0, depth * 2.0 - 1.0, 1.0);
    if (depth >= 1.0 || distance(position.xyz / position.w, CenterRelative) > Radius) {
        discard;
    }
    fragColor = vec4(0.0);
    gl_FragDepth = 1.0;
}
