/*
 * Plain holder for one resolved location, with every value, coordinates included, kept as a
 * string. Public fields let Gson serialize it directly, field names becoming JSON keys, and
 * toString prints all six fields.
 */
package net.dravator.dao.model.entity.location;

public class LocationInfo {

    public  String latitude ; //维度如：36.2323；

    public  String longitude ;//经度如：106.3333；

    public  String province; // 省份 北京市、上海市、陕西省等

    public  String city; //城市 西安市、西安、西安市高新区

    public  String address; //具体地址

    public  String country; //国家

    @Override
    public String toString() {
        return "LocationInfo{" +
                "latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", address='" + address + '\'' +
                ", country='" + country + '\'' +
                '}';
    }
}
