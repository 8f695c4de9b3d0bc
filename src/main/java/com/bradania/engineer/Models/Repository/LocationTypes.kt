/*
 * Four location categories, whose ordinals SpeedTestResultEntity stores as plain Ints.
 */
package com.bradania.engineer.Models.Repository

enum class LocationTypes {
    INDOOR,
    OUTDOOR,
    CAR,
    TRAIN
}
