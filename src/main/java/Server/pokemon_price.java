/*
 * Contract for a valued, typed item at a graph position that agents grap.
 */
package Server;

import api.geo_location;

import java.io.Serializable;

interface pokemon_price extends Serializable
{
    int getType();
    geo_location getPosition();
    double getValue();
    String toJSON();
    double grap(final agent agent, final double time);
}
