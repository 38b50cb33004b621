// Stand-in replacement for NoHttp (com.yolanda.nohttp): the order in which a queue takes its requests.
package com.yolanda.nohttp;

public enum Priority {
    LOWEST, LOW, DEFAULT, HIGH, HIGHEST
}
