package com.pelvobex.cn.entity.events;

/**
 * Carries no fields; receivers can only react to its type.
 */
public class BackToHomeEvent {
}
