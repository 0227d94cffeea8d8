// Stands in for the VK SDK error (com.vk.sdk.api.VKError); the stand-in SDK never fails, so it is never made.
package com.vk.sdk.api;

public class VKError {
}
