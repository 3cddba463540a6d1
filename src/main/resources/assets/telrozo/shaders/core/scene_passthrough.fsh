#version 150

uniform sampler2D SceneColor;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    fragColor = texture(SceneColor, texCoord);
}
