#version 150

// A plain look standing in for the effect's art: a flat blade in FlatColor, 3.5 blocks along Axis
// from CenterRelative and half a block wide along Right, in the plane facing Normal, kept behind
// nearer scene depth and faded by Visibility. Output is premultiplied, as the pass blends it over.

uniform sampler2D SceneDepth;
uniform mat4 InverseViewProjection;
uniform vec3 CenterRelative;
uniform vec3 Axis;
uniform vec3 Right;
uniform vec3 Normal;
uniform float Visibility;
uniform vec4 FlatColor;

in vec2 texCoord;

out vec4 fragColor;

vec3 unproject(float depth) {
    vec4 position = InverseViewProjection * vec4(texCoord * 2.0 - 1.0, depth * 2.0 - 1.0, 1.0);
    return position.xyz / position.w;
}

void main() {
    float sceneDepth = texture(SceneDepth, texCoord).r;
    float sceneDistance = sceneDepth >= 1.0 ? 1.0e30 : length(unproject(sceneDepth));
    vec3 ray = normalize(unproject(1.0));
    float facing = dot(ray, Normal);
    float distance = abs(facing) < 1.0e-5 ? -1.0 : dot(CenterRelative, Normal) / facing;
    vec3 local = ray * distance - CenterRelative;
    float along = dot(local, Axis);
    bool hit = distance > 0.0 && distance < sceneDistance && along >= 0.0 && along <= 3.5 && abs(dot(local, Right)) <= 0.25;
    float amount = hit ? FlatColor.a * Visibility : 0.0;
    fragColor = vec4(FlatColor.rgb * amount, amount);
}
