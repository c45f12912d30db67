// Stands in for the Pangle/CSJ ad SDK's TTAdConstant (com.bytedance.sdk.openadsdk): the scene a reward video is shown in.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
