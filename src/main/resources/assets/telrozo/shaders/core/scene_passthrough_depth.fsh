#version 150

uniform sampler2D SceneColor;
uniform sampler2D SceneDepth;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    fragColor = texture(SceneColor, texCoord);
    gl_FragDepth = texture(SceneDepth, texCoord).r;
}
