#version 150

// A plain look standing in for the effect's art: the captured court stage over the scene where it
// is nearer, faded by Visibility.

uniform sampler2D SceneColor;
uniform sampler2D SceneDepth;
uniform sampler2D StageColor;
uniform sampler2D StageDepth;
uniform float Visibility;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec3 scene = texture(SceneColor, texCoord).rgb;
    float sceneDepth = texture(SceneDepth, texCoord).r;
    float stageDepth = texture(StageDepth, texCoord).r;
    bool stage = stageDepth < sceneDepth;
    fragColor = vec4(stage ? mix(scene, texture(StageColor, texCoord).rgb, Visibility) : scene, 1.0);
    gl_FragDepth = stage ? stageDepth : sceneDepth;
}
