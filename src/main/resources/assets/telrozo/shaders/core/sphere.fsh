#version 150

// A plain look standing in for the effect's art: the sphere of Radius around CenterRelative in the
// program's FlatColor, kept behind nearer scene depth and faded by Visibility. InteriorView 1 (the
// camera inside the void) covers the whole view.

uniform sampler2D SceneColor;
uniform sampler2D SceneDepth;
uniform mat4 InverseViewProjection;
uniform mat4 ViewProjection;
uniform vec3 CenterRelative;
uniform float Radius;
uniform float Visibility;
uniform float InteriorView;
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
    // Nearest crossing of the ray with the sphere in front of the camera: the far one from inside.
    float middle = dot(ray, CenterRelative);
    float square = middle * middle - dot(CenterRelative, CenterRelative) + Radius * Radius;
    float root = sqrt(max(square, 0.0));
    float distance = middle - root > 0.0 ? middle - root : middle + root;
    bool hit = square >= 0.0 && distance > 0.0 && distance < sceneDistance;
    float amount = hit || InteriorView > 0.5 ? FlatColor.a * Visibility : 0.0;
    fragColor = vec4(mix(texture(SceneColor, texCoord).rgb, FlatColor.rgb, amount), 1.0);
    vec4 clip = ViewProjection * vec4(ray * distance, 1.0);
    gl_FragDepth = hit ? clip.z / clip.w * 0.5 + 0.5 : sceneDepth;
}
