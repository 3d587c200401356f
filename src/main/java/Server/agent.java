/*
 * Contract for a mobile agent on the game graph: it reports position and nodes, takes a next node,
 * moves at a set speed, holds money and serializes to JSON.
 */
package Server;

import api.geo_location;

import java.io.Serializable;

interface agent extends Serializable
{
    String toJSON();
    boolean isMoving();
    int getSrcNode();
    double getBatLevel();
    void addMoney(final double amount);
    boolean move();
    int getID();
    boolean setNextNode(final int gNode);
    void setTurboSpeedWeight(final double weight);
    void randomWalk();
    void setSpeed(final double speed);
    double getMoney();
    int getNextNode();
    double getSpeed();
    geo_location getLocation();
    double doubleSpeedWeight();
    double turboSpeedWeight();
    void setDoubleSpeedWeight(final double weight);
}
