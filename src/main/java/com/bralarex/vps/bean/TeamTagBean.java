package com.bralarex.vps.bean;

/**
 * A team tag of a task; the same shape as a template task tag.
 */
public class TeamTagBean extends TemplateTaskTag {
}
