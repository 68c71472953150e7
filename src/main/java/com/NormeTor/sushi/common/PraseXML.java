package com.NormeTor.sushi.common;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PraseXML {

	/**
	 * Returns leaderboard rows as maps with the keys id, Name and Score. On any parse or read
	 * error, the error is printed and the rows gathered so far are returned, which may be an empty
	 * list.
	 */
	public List<Map<String, Object>> praseXMLLeaderBorder(InputStream xml){
		//里边是一个行map record
		
		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		
		try {
			
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// 禁止DTD和外部实体，解析器不支持时照常解析
			try {
				docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			docBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = docBuilder.parse (xml);
			
			// normalize text representation
			doc.getDocumentElement ().normalize ();
			
			
			// Matches row elements at any depth, not only directly under the root.
			NodeList listOfTeams = doc.getElementsByTagName("row");
						
			// Reads at most the first 100 rows; 250 rows still give at most 100 records.
			int temp = 0;
			
			//计算排行榜上记录的条数
			if(listOfTeams.getLength() <= 100)
			{
				temp = listOfTeams.getLength();
			}else
			{
				temp = 100;
			}
			
			for(int s=0; s < temp; s++) {
				
				
				Node firstTeamNode = listOfTeams.item(s);
				if(firstTeamNode.getNodeType() == Node.ELEMENT_NODE) {
					Map<String, Object> item = new HashMap<String, Object>();
					Element secondTeamElement = (Element)firstTeamNode;
					
					//-------for the second
					NodeList secondChildList = secondTeamElement.getElementsByTagName("Name");
					// Uses the first Name element under the row. A row without one makes the whole
					// parse stop in the catch below.
					Element secondChild = (Element)secondChildList.item(0);
					NodeList secondChildList_1 = secondChild.getChildNodes();
					
					// Rows whose Name has no child node are skipped, so the ids can have gaps.
					if(secondChildList_1.item(0)!=null)
					{
						String date = secondChildList_1.item(0).getNodeValue().trim();
						
						//-------for the third
				        NodeList thirdChildList = secondTeamElement.getElementsByTagName("Score");
				        Element thirdChild = (Element)thirdChildList.item(0);
				        NodeList thirdChildList_1 = thirdChild.getChildNodes();     
				        String time = thirdChildList_1.item(0).getNodeValue().trim(); 
				        
				       
						// id is the row's 1-based position among all rows. Score is kept as a
						// trimmed string.
						item.put("id", s+1);
						item.put("Name", date);
						item.put("Score", time);					
						data.add(item);
					}			
				}
			}
			
			
		}catch (Exception t) {
		 	t.printStackTrace();
		}
		
	
		return data;
		
	}
}
