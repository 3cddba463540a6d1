#version 150

// A plain look standing in for the effect's art: a small bright sphere in FlatColor at each of the
// Count meteor heads (camera-relative centre, radius in w), kept behind nearer scene depth and faded
// by Visibility.

uniform sampler2D SceneColor;
uniform sampler2D SceneDepth;
uniform mat4 InverseViewProjection;
uniform float Visibility;
uniform int Count;
uniform vec4 FlatColor;
uniform vec4 Head0;
uniform vec4 Head1;
uniform vec4 Head2;
uniform vec4 Head3;
uniform vec4 Head4;
uniform vec4 Head5;
uniform vec4 Head6;
uniform vec4 Head7;
uniform vec4 Head8;
uniform vec4 Head9;
uniform vec4 Head10;
uniform vec4 Head11;
uniform vec4 Head12;
uniform vec4 Head13;
uniform vec4 Head14;
uniform vec4 Head15;
uniform vec4 Head16;
uniform vec4 Head17;
uniform vec4 Head18;
uniform vec4 Head19;

in vec2 texCoord;

out vec4 fragColor;

vec3 unproject(float depth) {
    vec4 position = InverseViewProjection * vec4(texCoord * 2.0 - 1.0, depth * 2.0 - 1.0, 1.0);
    return position.xyz / position.w;
}

void main() {
    vec4 heads[20] = vec4[](Head0, Head1, Head2, Head3, Head4, Head5, Head6, Head7, Head8, Head9, Head10, Head11, Head12, Head13, Head14, Head15, Head16, Head17, Head18, Head19);
    float sceneDepth = texture(SceneDepth, texCoord).r;
    float nearest = sceneDepth >= 1.0 ? 1.0e30 : length(unproject(sceneDepth));
    vec3 ray = normalize(unproject(1.0));
    bool hit = false;
    for (int i = 0; i < min(Count, 20); i++) {
        float middle = dot(ray, heads[i].xyz);
        float square = middle * middle - dot(heads[i].xyz, heads[i].xyz) + heads[i].w * heads[i].w;
        float distance = middle - sqrt(max(square, 0.0));
        if (square >= 0.0 && distance > 0.0 && distance < nearest) {
            nearest = distance;
            hit = true;
        }
    }
    fragColor = vec4(mix(texture(SceneColor, texCoord).rgb, FlatColor.rgb, hit ? FlatColor.a * Visibility : 0.0), 1.0);
}
