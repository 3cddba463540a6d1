#version 150

out vec4 fragColor;

void main() {
    discard;
}
